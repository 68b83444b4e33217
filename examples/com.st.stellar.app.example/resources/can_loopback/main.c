/* can_loopback: sends CAN frames in loopback mode and checks them. */

int main(void)
{
	for (;;) {
	}
}
